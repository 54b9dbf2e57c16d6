// Stands in for an R8-renamed internal of Material's date picker (a click target of its views); what h() did is not known.
package com.google.android.material.datepicker;

/** Date picker click target; this stand-in does nothing. */
public class l_2 {
    public void h() {
    }
}
