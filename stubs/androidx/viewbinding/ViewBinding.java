// Stand-in for androidx.viewbinding.ViewBinding (no registry serves it): only what the
// generated bindings in com.cyrevik.app.databinding call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
