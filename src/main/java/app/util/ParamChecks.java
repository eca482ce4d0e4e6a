package app.util;

/**
 * Each argument is dereferenced in order, so the exception comes from the first null one.
 */
public abstract class ParamChecks {

    public static void checkAllNotNull(String str1, String str2,
                                       String str3, String str4,
                                       String str5) {
        // these statements will throw NPE if any are null
        // otherwise functionally it's a no-op

        str1.getClass();
        str2.getClass();
        str3.getClass();
        str4.getClass();
        str5.getClass();
    }
}
