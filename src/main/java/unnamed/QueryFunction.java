/*
 * Dispatches apply on the kind byte fixed at construction, so one class serves many unrelated
 * single-argument callbacks, each casting its argument to the type its kind expects. Several kinds
 * return Unit without touching the argument. Others unwrap it, adjust layout or property state,
 * choose a TV or mobile configuration, or format a map entry. The rest run a fixed SQL query over
 * a passed connection and map every row into an entity list. Each query closes its statement in
 * finally, even when a read throws.
 */
package unnamed;

import android.content.Context;

import androidx.glance.action.ActionParameters;

import com.lorlanex.app.data.CalendarSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import kotlin.Unit;

/** Several small callbacks selected by {@code kind}; many of them read one table of the local database. */
public final class QueryFunction implements ResultFunction {
    public QueryFunction(byte kind) {
        this.kind = kind;
    }

    public QueryFunction(AgendaDao_Impl dao, byte kind) {
        this.kind = kind;
    }

    /**
     * Set at construction and never changed; any value outside 0 to 28, and 28 itself, runs the
     * default branch.
     */
    public final byte kind;

    @Override
    public final Object apply(Object p0) {
        // In the casting branches, an argument of the wrong type throws ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0:
            case 1:
            case 22:
            case 27:
                // Kinds 0, 1, 22 and 27 ignore the argument and only signal completion with Unit.
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            // True for any argument that is not a Leaf, including null, because instanceof is
            // false for null.
            case 3: return Boolean.valueOf(!(p0 instanceof Leaf));
            // Returns the argument unchanged, only narrowing it to ActionParameters.
            case 4: return (ActionParameters) p0;
            case 5: {
                // Copies the width out of the layout's bounds and zeroes its offset, changing the
                // layout in place; for example, a packed size of (100L << 32) | 50 gives width
                // 100.
                Layout layout = (Layout) p0;
                // Upper 32 bits of the packed size hold the width.
                layout.set(LayoutKeys.width, (int) (layout.getBounds().getPackedSize() >> 32));
                layout.set(LayoutKeys.offset, 0.0F);
                return Unit.INSTANCE;
            }
            // Kinds 6 and 7, like 10, 11 and 24 below, also ignore their argument.
            case 6:
            case 7:
                return Unit.INSTANCE;
            // The same pass-through as kind 4, checked against Long; null passes through
            // unchanged.
            case 8: return (Long) p0;
            // Disposes the argument and returns Unit; a null argument throws NullPointerException.
            case 9:
                ((Disposable) p0).dispose();
                return Unit.INSTANCE;
            case 10:
            case 11:
            case 24:
                return Unit.INSTANCE;
            case 12: {
                // Reads the current Context from the local scope so the package manager can decide
                // which configuration applies.
                LocalScope scope = (LocalScope) p0;
                LocalKey contextKey = AndroidLocals.context;
                Object config;
                // "android.software.leanback" is only reported by TV devices.
                if (!((Context) LocalReader.currentValue(scope, contextKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    // Any device lacking the feature gets the mobile configuration.
                    config = MobileConfig.STANDARD;
                } else {
                    config = TvConfig.STANDARD;
                }
                return config;
            }
            case 13:
                // Kind 13 writes 0 through ReceiverProperties rather than through the receiver's
                // own set method, which the default branch uses.
                ReceiverProperties.setIntProperty((PropertyReceiver) p0, 0);
                return Unit.INSTANCE;
            case 14: {
                // Collects only the key column of every hidden_titles row. With no ORDER BY, the
                // rows come in whatever order the database returns, and an empty table gives an
                // empty list.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT `key` FROM hidden_titles");
                ArrayList<String> list;
                try {
                    list = new ArrayList<>();
                    // The loop ends when step returns false; each true result exposes one row to
                    // the getters.
                    while (statement.step()) {
                        list.add(statement.getText(0));
                    }
                } finally {
                    // Closing in finally releases the statement even when a getter throws partway
                    // through the read.
                    statement.close();
                }
                // Each call builds a new ArrayList, so callers may keep or change the result.
                return list;
            }
            case 15: {
                // Same mapping as kind 20, with the rows sorted by title.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM hidden_series ORDER BY title");
                ArrayList<HiddenSeries> list;
                try {
                    // Column positions are looked up by name once before the loop, so SELECT *
                    // works whatever the column order in the table.
                    int calendarIdIndex = RuntimeUtils.columnIndex(statement, "calendarId");
                    int seriesIdIndex = RuntimeUtils.columnIndex(statement, "seriesId");
                    int titleIndex = RuntimeUtils.columnIndex(statement, "title");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String calendarId = statement.getText(calendarIdIndex);
                        String seriesId = statement.getText(seriesIdIndex);
                        String title = statement.getText(titleIndex);
                        list.add(new HiddenSeries(calendarId, seriesId, title));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 16: {
                // Maps every calendars row to a CalendarEntity without sorting; kind 17 runs the
                // same mapping with an ordering.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM calendars");
                ArrayList<CalendarEntity> list;
                try {
                    int idIndex = RuntimeUtils.columnIndex(statement, "id");
                    int sourceIndex = RuntimeUtils.columnIndex(statement, "source");
                    int accountIdIndex = RuntimeUtils.columnIndex(statement, "accountId");
                    int accountNameIndex = RuntimeUtils.columnIndex(statement, "accountName");
                    int remoteIdIndex = RuntimeUtils.columnIndex(statement, "remoteId");
                    int nameIndex = RuntimeUtils.columnIndex(statement, "name");
                    int colorIndex = RuntimeUtils.columnIndex(statement, "color");
                    int writableIndex = RuntimeUtils.columnIndex(statement, "writable");
                    int visibleIndex = RuntimeUtils.columnIndex(statement, "visible");
                    int primaryIndex = RuntimeUtils.columnIndex(statement, "primary");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String id = statement.getText(idIndex);
                        // The stored source text is converted to a CalendarSource by
                        // AgendaDao_Impl.toSource.
                        CalendarSource source = AgendaDao_Impl.toSource(statement.getText(sourceIndex));
                        // accountId is the only column here read with an isNull guard, so a SQL
                        // NULL becomes Java null.
                        String accountId = statement.isNull(accountIdIndex) ? null : statement.getText(accountIdIndex);
                        // accountName, remoteId and name are read without an isNull guard, unlike
                        // accountId.
                        String accountName = statement.getText(accountNameIndex);
                        String remoteId = statement.getText(remoteIdIndex);
                        String name = statement.getText(nameIndex);
                        // color is read as a 64-bit value and narrowed to int, keeping its low 32
                        // bits; for example, 4294901760 (0xFFFF0000) becomes -65536.
                        int color = (int) statement.getLong(colorIndex);
                        // Booleans are stored as integers: any nonzero value is true, so 1 and 2
                        // both map to true and 0 maps to false.
                        boolean writable = (int) statement.getLong(writableIndex) != 0;
                        boolean visible = (int) statement.getLong(visibleIndex) != 0;
                        boolean primary = (int) statement.getLong(primaryIndex) != 0;
                        list.add(new CalendarEntity(id, source, accountId, accountName, remoteId, name, color, writable, visible, primary));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 17: {
                // Sorts by source, then account name, then each account's primary calendar before
                // the others, then name. The backquotes keep the column name primary from being
                // read as the SQL keyword.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM calendars ORDER BY source, accountName, `primary` DESC, name");
                ArrayList<CalendarEntity> list;
                try {
                    // Same column lookups and row mapping as kind 16.
                    int idIndex = RuntimeUtils.columnIndex(statement, "id");
                    int sourceIndex = RuntimeUtils.columnIndex(statement, "source");
                    int accountIdIndex = RuntimeUtils.columnIndex(statement, "accountId");
                    int accountNameIndex = RuntimeUtils.columnIndex(statement, "accountName");
                    int remoteIdIndex = RuntimeUtils.columnIndex(statement, "remoteId");
                    int nameIndex = RuntimeUtils.columnIndex(statement, "name");
                    int colorIndex = RuntimeUtils.columnIndex(statement, "color");
                    int writableIndex = RuntimeUtils.columnIndex(statement, "writable");
                    int visibleIndex = RuntimeUtils.columnIndex(statement, "visible");
                    int primaryIndex = RuntimeUtils.columnIndex(statement, "primary");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String id = statement.getText(idIndex);
                        CalendarSource source = AgendaDao_Impl.toSource(statement.getText(sourceIndex));
                        String accountId = statement.isNull(accountIdIndex) ? null : statement.getText(accountIdIndex);
                        String accountName = statement.getText(accountNameIndex);
                        String remoteId = statement.getText(remoteIdIndex);
                        String name = statement.getText(nameIndex);
                        int color = (int) statement.getLong(colorIndex);
                        boolean writable = (int) statement.getLong(writableIndex) != 0;
                        boolean visible = (int) statement.getLong(visibleIndex) != 0;
                        boolean primary = (int) statement.getLong(primaryIndex) != 0;
                        list.add(new CalendarEntity(id, source, accountId, accountName, remoteId, name, color, writable, visible, primary));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 18: {
                // Reads both columns of hidden_titles sorted by key; kind 14 reads only the key
                // column.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM hidden_titles ORDER BY `key`");
                ArrayList<HiddenTitle> list;
                try {
                    int keyIndex = RuntimeUtils.columnIndex(statement, "key");
                    int titleIndex = RuntimeUtils.columnIndex(statement, "title");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String key = statement.getText(keyIndex);
                        String title = statement.getText(titleIndex);
                        list.add(new HiddenTitle(key, title));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 19: {
                // Maps every accounts row sorted by source and then email; kind 21 runs the same
                // mapping unsorted.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM accounts ORDER BY source, email");
                ArrayList<AccountEntity> list;
                try {
                    int idIndex = RuntimeUtils.columnIndex(statement, "id");
                    int sourceIndex = RuntimeUtils.columnIndex(statement, "source");
                    int emailIndex = RuntimeUtils.columnIndex(statement, "email");
                    int authStateIndex = RuntimeUtils.columnIndex(statement, "authState");
                    int needsReconnectIndex = RuntimeUtils.columnIndex(statement, "needsReconnect");
                    int lastSyncIndex = RuntimeUtils.columnIndex(statement, "lastSync");
                    int lastErrorIndex = RuntimeUtils.columnIndex(statement, "lastError");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String id = statement.getText(idIndex);
                        CalendarSource source = AgendaDao_Impl.toSource(statement.getText(sourceIndex));
                        String email = statement.getText(emailIndex);
                        String authState = statement.getText(authStateIndex);
                        // needsReconnect follows the same nonzero-is-true rule as the calendar
                        // flags.
                        boolean needsReconnect = (int) statement.getLong(needsReconnectIndex) != 0;
                        // lastSync is boxed so that a NULL column is returned as null instead of
                        // 0.
                        Long lastSync = statement.isNull(lastSyncIndex) ? null : Long.valueOf(statement.getLong(lastSyncIndex));
                        // lastError is likewise optional, and missing values stay null.
                        String lastError = statement.isNull(lastErrorIndex) ? null : statement.getText(lastErrorIndex);
                        list.add(new AccountEntity(id, source, email, authState, needsReconnect, lastSync, lastError));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 20: {
                // Unsorted variant of kind 15.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM hidden_series");
                ArrayList<HiddenSeries> list;
                try {
                    int calendarIdIndex = RuntimeUtils.columnIndex(statement, "calendarId");
                    int seriesIdIndex = RuntimeUtils.columnIndex(statement, "seriesId");
                    int titleIndex = RuntimeUtils.columnIndex(statement, "title");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String calendarId = statement.getText(calendarIdIndex);
                        String seriesId = statement.getText(seriesIdIndex);
                        String title = statement.getText(titleIndex);
                        list.add(new HiddenSeries(calendarId, seriesId, title));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 21: {
                // Unsorted variant of kind 19.
                DbStatement statement = ((DbConnection) p0).prepare("SELECT * FROM accounts");
                ArrayList<AccountEntity> list;
                try {
                    int idIndex = RuntimeUtils.columnIndex(statement, "id");
                    int sourceIndex = RuntimeUtils.columnIndex(statement, "source");
                    int emailIndex = RuntimeUtils.columnIndex(statement, "email");
                    int authStateIndex = RuntimeUtils.columnIndex(statement, "authState");
                    int needsReconnectIndex = RuntimeUtils.columnIndex(statement, "needsReconnect");
                    int lastSyncIndex = RuntimeUtils.columnIndex(statement, "lastSync");
                    int lastErrorIndex = RuntimeUtils.columnIndex(statement, "lastError");
                    list = new ArrayList<>();
                    while (statement.step()) {
                        String id = statement.getText(idIndex);
                        CalendarSource source = AgendaDao_Impl.toSource(statement.getText(sourceIndex));
                        String email = statement.getText(emailIndex);
                        String authState = statement.getText(authStateIndex);
                        boolean needsReconnect = (int) statement.getLong(needsReconnectIndex) != 0;
                        Long lastSync = statement.isNull(lastSyncIndex) ? null : Long.valueOf(statement.getLong(lastSyncIndex));
                        String lastError = statement.isNull(lastErrorIndex) ? null : statement.getText(lastErrorIndex);
                        list.add(new AccountEntity(id, source, email, authState, needsReconnect, lastSync, lastError));
                    }
                } finally {
                    statement.close();
                }
                return list;
            }
            case 23: {
                // Marks the node inactive before invalidating it, then always reports false to the
                // caller.
                TrackedNode node = (TrackedNode) p0;
                node.active = false;
                RuntimeUtils.invalidateNode(node);
                return Boolean.FALSE;
            }
            case 25: {
                // Passes the element through only when it is a TargetElement; anything else,
                // including null, yields null.
                ContextElement element = (ContextElement) p0;
                return element instanceof TargetElement ? element : null;
            }
            case 26: {
                // Formats one map entry as key : value. Array values are expanded with
                // Arrays.toString so their elements are printed; for example, key a with {1, 2}
                // gives a : [1, 2], and a null value gives a : null.
                Map.Entry entry = (Map.Entry) p0;
                // The cast assumes a String key; any other key type throws ClassCastException.
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                }
                return key + " : " + value;
            }
            case 28:
            // Kind 28 and every unlisted kind set PropertyKeys.flag to TRUE on the receiver.
            default: {
                PropertyReceiver receiver = (PropertyReceiver) p0;
                PropertyKey key = PropertyKeys.flag;
                receiver.set(key, Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
