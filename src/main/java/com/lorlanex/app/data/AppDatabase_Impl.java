/*
 * Gives Room the concrete database wiring. It supplies the open delegate, tracks changes on five
 * tables, clears those same tables, declares a chain of auto-migrations, and hands out a single
 * agenda DAO that is created on first request.
 */
package com.lorlanex.app.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

import unnamed.AgendaDao;
import unnamed.AppDatabaseOpenDelegate;
import unnamed.DatabaseOpenDelegate;
import unnamed.LazyInitializer;
import unnamed.SchemaMigration;
import unnamed.TableInvalidationTracker;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to agendaDao() still build
     * only one DAO, and later calls reuse it.
     */
    public final Lazy lazyDao = LazyKt.lazy(new LazyInitializer(this, (byte) 3));

    @Override
    public final DatabaseOpenDelegate createOpenDelegate() {
        return new AppDatabaseOpenDelegate(this);
    }

    @Override
    public final TableInvalidationTracker createInvalidationTracker() {
        // These table names must stay in step with the list passed to performClear and with the
        // schema. A table left out here would not have its changes tracked.
        return new TableInvalidationTracker(this, new LinkedHashMap(), new LinkedHashMap(), "accounts", "calendars", "events", "hidden_series", "hidden_titles");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverterClasses() {
        LinkedHashMap converters = new LinkedHashMap();
        // Maps the DAO to an empty list, meaning it needs no type converter classes.
        converters.put(Reflection.getOrCreateKotlinClass(AgendaDao.class), EmptyList.INSTANCE);
        return converters;
    }

    @Override
    public final List createAutoMigrations(Map autoMigrationSpecs) {
        ArrayList migrations = new ArrayList();
        // Each migration moves one version forward. A database at version 1 therefore passes
        // through all three steps to reach version 4.
        migrations.add(new SchemaMigration(1, 2, (byte) 10));
        migrations.add(new SchemaMigration(2, 3, (byte) 11));
        migrations.add(new SchemaMigration(3, 4, (byte) 12));
        return migrations;
    }

    @Override
    public final void clearAllTables() {
        performClear(false, "accounts", "calendars", "events", "hidden_series", "hidden_titles");
    }

    @Override
    public final AgendaDao agendaDao() {
        return (AgendaDao) lazyDao.getValue();
    }
}
