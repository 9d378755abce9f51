/*
 * Immutable value holder for one last-modify date string, fixed in the constructor and exposed
 * only through its getter.
 */
package cts.hodu1004.app;

public class DataPdfPackageList
{
    private final String packageLastModifyDate;

    public DataPdfPackageList(String packageLastModifyDate)
    {
        this.packageLastModifyDate = packageLastModifyDate;
    }

    public String getPackageLastModifyDate()
    {
        return packageLastModifyDate;
    }
}
