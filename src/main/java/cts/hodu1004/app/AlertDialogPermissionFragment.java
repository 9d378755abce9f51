/*
 * Builds the permission notice dialog and sends its button presses back to the host activity. A
 * caller gets the one shared fragment from getInstance with a flag and a message; both are kept in
 * static fields and in the fragment's arguments. onCreateDialog reads them back from the
 * arguments, chooses button labels by flag, and each button passes the same flag to MainActivity's
 * doPositiveClick or doNegativeClick.
 */
package cts.hodu1004.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogPermissionFragment extends DialogFragment
{
    /**
     * One instance shared by every caller: getInstance never creates a new fragment, it only
     * replaces this one's arguments and the static fields.
     */
    private static AlertDialogPermissionFragment alertDialogPermissionFragment = new AlertDialogPermissionFragment();
    private static String alertFlag;
    private static Context context;
    private static String message;
    AlertDialog.Builder alert = null;
    private int alert_positive_button;
    private int alert_negative_button;

    public AlertDialogPermissionFragment()
    {
    }

    /**
     * The flag is expected to be PERMISSION or CUSTOMIZED_PERMISSION, compared ignoring case
     * later; context must not be null, since getApplicationContext is called on it.
     */
    public static AlertDialogPermissionFragment getInstance(String flag, Context context, String message)
    {
        alertFlag = flag;
        AlertDialogPermissionFragment.context = context.getApplicationContext();
        AlertDialogPermissionFragment.message = message;
        Bundle arguments = new Bundle();                    // 재생성 시 복원할 값
        arguments.putString("alertFlag", flag);
        arguments.putString("message", message);
        alertDialogPermissionFragment.setArguments(arguments);
        return alertDialogPermissionFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Read from the arguments rather than the statics, because the arguments are what the
        // framework hands back when it recreates the fragment.
        alertFlag = getArguments().getString("alertFlag");
        message = getArguments().getString("message");
        // Only these two flags choose the button label resources; the title, message and callbacks
        // are the same in both cases.
        if (alertFlag.equalsIgnoreCase("PERMISSION"))
        {
            alert_positive_button = R.string.alert_default_permission_positive_button;
            alert_negative_button = R.string.alert_default_permission_negative_button;
            alert = new AlertDialog.Builder(getActivity());
        }
        else if (alertFlag.equalsIgnoreCase("CUSTOMIZED_PERMISSION"))
        {
            alert_positive_button = R.string.alert_customized_permission_positive_button;
            alert_negative_button = R.string.alert_customized_permission_negative_button;
            alert = new AlertDialog.Builder(getActivity());
        }

        alert.setTitle("권한 알림");
        alert.setMessage(message);
        alert.setPositiveButton(alert_positive_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Reads the static flag when the button is pressed, so the host must be
                // MainActivity and it receives the flag in effect at that moment.
                if (alertFlag.equalsIgnoreCase("PERMISSION"))
                {
                    ((MainActivity) getActivity()).doPositiveClick("PERMISSION");
                }
                else if (alertFlag.equalsIgnoreCase("CUSTOMIZED_PERMISSION"))
                {
                    ((MainActivity) getActivity()).doPositiveClick("CUSTOMIZED_PERMISSION");
                }
            }
        });
        alert.setNegativeButton(alert_negative_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (alertFlag.equalsIgnoreCase("PERMISSION"))
                {
                    ((MainActivity) getActivity()).doNegativeClick("PERMISSION");
                }
                else if (alertFlag.equalsIgnoreCase("CUSTOMIZED_PERMISSION"))
                {
                    ((MainActivity) getActivity()).doNegativeClick("CUSTOMIZED_PERMISSION");
                }
            }
        });
        return alert.create();
    }
}
