// Stands in for an R8-renamed internal of Material's time picker (a posted job of its views); what m() did is not known.
package com.google.android.material.timepicker;

/** Time picker job; this stand-in does nothing. */
public class e_2 {
    public void m() {
    }
}
