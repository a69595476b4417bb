package applogic.code.ui.language;

import android.os.Bundle;
import android.view.MenuItem;

import databinding.LanguageBinding;
import androidx.appcompat.app.ActionBar;
import app.res.IdRes;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageActivity extends LanguageBaseActivity {

    private LanguageBinding binding;

   @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is stored in a field and also used locally. The null branch below throws
        // before setContentView could use a null binding.
        LanguageBinding binding_local = LanguageBinding.inflate(getLayoutInflater());
      Intrinsics.checkExpressionValueIsNotNull(binding_local, "inflate(layoutInflater)");
      binding = binding_local;
      if (binding_local == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         binding_local = null;
      }

        setContentView(binding_local.getRoot());
      setSupportActionBar(binding_local.toolbar);
      ActionBar ab = getSupportActionBar();
        if (ab != null) {
         ab.setDisplayShowHomeEnabled(true);
      }

      ActionBar ab1 = getSupportActionBar();
        if (ab1 != null) {
         ab1.setDisplayHomeAsUpEnabled(true);
      }

        LanguageFragment languageFragment = new LanguageFragment();
      // The fragment is added to the container on every onCreate, including after recreation.
      getSupportFragmentManager().beginTransaction().replace(IdRes.container, languageFragment).commit();
     }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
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
