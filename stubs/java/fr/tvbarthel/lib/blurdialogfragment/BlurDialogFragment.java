// Stand-in for fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment (a blurred-background dialog
// library): a plain platform DialogFragment with the settings hooks subclasses give; no blur is drawn.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

public abstract class BlurDialogFragment extends DialogFragment {

    /** Debug output. */
    protected abstract boolean a();

    /** Dimming of the background. */
    protected abstract boolean b();

    /** Whether the action bar is blurred too. */
    protected abstract boolean c();

    /** Down-scale factor of the blurred image. */
    protected abstract float d();

    /** Blur radius. */
    protected abstract int e();
}
