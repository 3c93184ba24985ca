/*
 * Room database root type; its declared member returns the agenda DAO.
 */
package com.lorlanex.app.data;

import unnamed.AgendaDao;
import unnamed.DatabaseBase;

public abstract class AppDatabase extends DatabaseBase {
    public abstract AgendaDao agendaDao();
}
