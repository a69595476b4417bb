package applogic.code.ui.language;

import android.os.Bundle;
import android.view.MenuItem;

import databinding.LanguageBinding;
import resources.IdRes;
import runtime.Preconditions;

public final class LanguageActivity extends LanguageBaseActivity {

    private LanguageBinding binding;

   @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is stored in a field and also used locally. The null branch below throws
        // before setContentView could use a null binding.
        LanguageBinding binding_local = LanguageBinding.inflate(getLayoutInflater());
      Preconditions.checkExpressionValueIsNotNull(binding_local, "inflate(layoutInflater)");
      binding = binding_local;
      if (binding_local == null) {
         Preconditions.throwUninitializedPropertyAccessException("binding");
         binding_local = null;
      }

        setContentView(binding_local.getRoot());
      B0(binding_local.toolbar);
      androidx.appcompat.app.a_2 ab = r0();
        if (ab != null) {
         ab.t(true);
      }

      androidx.appcompat.app.a_2 ab1 = r0();
        if (ab1 != null) {
         ab1.r(true);
      }

        LanguageFragment languageFragment = new LanguageFragment();
      // The fragment is added to the container on every onCreate, including after recreation.
      g0().m().m(IdRes.container, languageFragment).g();
     }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      Preconditions.checkParameterIsNotNull(item, "item");
      boolean handled;
      // The toolbar's home/up button behaves like the back button.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
