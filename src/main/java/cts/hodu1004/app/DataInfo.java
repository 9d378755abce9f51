/*
 * Immutable snapshot of the stored push-notification flag, Y or N, as read from the info table.
 */
package cts.hodu1004.app;

public class DataInfo
{
    private final String fcm_YN;

    public DataInfo(String fcm_YN)
    {
        this.fcm_YN = fcm_YN;
    }

    public String getFcm_YN()
    {
        return fcm_YN;
    }
}
