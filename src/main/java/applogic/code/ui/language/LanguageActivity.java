/*
 * Shows the language screen: inflates its view-binding layout, uses the layout's toolbar as the
 * action bar with an up arrow, and puts a new LanguageFragment into the container. Tapping up acts
 * as back.
 */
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

        binding = LanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
      setSupportActionBar(binding.toolbar);
      ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

        LanguageFragment languageFragment = new LanguageFragment();
      // Runs on every onCreate, including recreation, so a new fragment replaces whatever the
      // container held.
      getSupportFragmentManager().beginTransaction().replace(IdRes.container, languageFragment).commit();
     }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      boolean handled;
      // android.R.id.home is the up arrow; all other items go to the superclass.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
