package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The views of the language screen: its toolbar, and in its list the languages and the close
 * button. A view the bound layout lacks is null.
 */
public final class LanguageBinding implements ViewBinding {
    private final View root;
    public final Toolbar toolbar;
    public final RecyclerView languageList;
    public final Button button;

    private LanguageBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(IdRes.toolbar);
        languageList = root.findViewById(IdRes.languageList);
        button = root.findViewById(IdRes.button);
    }

    public static LanguageBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root, for example with
        // setContentView.
        return bind(inflater.inflate(LayoutRes.activity_language, null, false));
    }

    /**
     * The view is not checked against the language layout; any view it lacks leaves that field
     * null.
     */
    public static LanguageBinding bind(View view) {
        return new LanguageBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
