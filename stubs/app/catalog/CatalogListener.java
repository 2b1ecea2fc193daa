// Stand-in for the Facebook SDK's listener of focused text fields in automatic event logging (facebook-core), under the name the code gives it. An analytics stand-in: it records and sends nothing.
package app.catalog;

import android.widget.EditText;

public class CatalogListener {
    public void onFocus(EditText view) {
    }
}
