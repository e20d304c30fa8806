package jp.trilltrill.newsfeed;

/** The news feed's R.array under the name its code uses. */
public final class ArrayRes {

    public static final int am_keys = R.array.am_keys;
    public static final int am_values = R.array.am_values;
    public static final int category_ids = R.array.category_ids;
    public static final int category_ids_integer = R.array.category_ids_integer;
    public static final int category_names = R.array.category_names;
    public static final int category_orders = R.array.category_orders;
    public static final int category_types = R.array.category_types;
    public static final int holidays = R.array.holidays;
    public static final int pm_keys = R.array.pm_keys;
    public static final int pm_values = R.array.pm_values;

    private ArrayRes() {
    }
}
