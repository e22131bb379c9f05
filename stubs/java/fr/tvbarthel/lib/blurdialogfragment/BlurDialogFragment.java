// Stand-in for fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment (a blurred-background dialog
// library): a plain platform DialogFragment with the settings hooks subclasses give; no blur is drawn.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

public abstract class BlurDialogFragment extends DialogFragment {

    /** Debug output. */
    protected abstract boolean isDebugEnable();

    /** Dimming of the background. */
    protected abstract boolean isDimmingEnable();

    /** Whether the action bar is blurred too. */
    protected abstract boolean isActionBarBlurred();

    /** Down-scale factor of the blurred image. */
    protected abstract float getDownScaleFactor();

    /** Blur radius. */
    protected abstract int getBlurRadius();
}
