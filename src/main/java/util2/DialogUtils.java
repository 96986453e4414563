package util2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Shows a message to the user in a simple alert dialog with an OK button. */
public class DialogUtils {

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, String message) {
        showMessage(context, message);
    }

    public static void showMessageDialog(Context context, String message) {
        showMessage(context, message);
    }
}
