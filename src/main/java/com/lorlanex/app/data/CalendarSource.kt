package com.lorlanex.app.data

/** Where an account or a calendar comes from; the database stores its name. */
enum class CalendarSource {
    GOOGLE,
    MICROSOFT,
    DEVICE,
}
