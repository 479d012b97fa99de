// Stand-in for es.dmoral.toasty.Toasty: no registry reachable here serves that library, so this small
// version supplies the four calls the app makes, written from those calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts whose message sits on a rounded background coloured by its kind. */
public class Toasty {

    public static Toast warning(Context context, CharSequence message, int duration) {
        return warning(context, message, duration, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFFFFA900);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFFD50000);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFF3F51B5);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, true, 0xFF388E3C);
    }

    /**
     * Unlike the Toasty library, which inflates its own layout holding an icon image and a text
     * view, this stub builds the whole toast view as one TextView, with the background and the
     * icon set on it directly.
     */
    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon,
                              int colour) {
        Toast toast = Toast.makeText(context, message, duration);
        float dp = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(colour);
        background.setCornerRadius(24 * dp);
        view.setBackground(background);
        if (withIcon) {
            // The icon is a plain white dot, drawn before the message.
            GradientDrawable icon = new GradientDrawable();
            icon.setShape(GradientDrawable.OVAL);
            icon.setColor(Color.WHITE);
            icon.setBounds(0, 0, (int) (12 * dp), (int) (12 * dp));
            view.setCompoundDrawables(icon, null, null, null);
            view.setCompoundDrawablePadding((int) (8 * dp));
        }
        toast.setView(view);
        return toast;
    }
}
