package applogic.code.ui.language;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.l1_2;

import base.ThemedActivity;
import components.ActivityComponent;
import components.ActivityComponentManager;
import di.GeneratedComponent;
import di.UnsafeCasts;
import injectors.LanguageActivityComponent;
import viewmodel.ViewModelFactories;

import d.b_2;

/**
 * Injection happens at most once, through the context-available callback registered in the
 * constructor. The component is created lazily and is thread-safe.
 */
public abstract class LanguageBaseActivity extends ThemedActivity implements GeneratedComponent {
   private final Object componentLock = new Object();
   private volatile ActivityComponent component;
   private ActivityComponentManager componentManager;
   private boolean injected = false;

   private void setupInjection() {
      // Registered in the constructor so that injection runs as soon as a context is attached,
      // before the subclass's onCreate body runs.
      this.P(new b_2() {
         @Override
         public void a(Context context) {
            LanguageBaseActivity.this.inject();
         }
      });
   }

   private void injectIfNeeded() {
      // The component manager is attached only when the application itself is a generated
      // component. Otherwise componentManager stays null, and onDestroy skips detaching it.
      if (this.getApplication() instanceof GeneratedComponent) {
         this.componentManager = this.getActivityComponent().getComponentManager();
         if (this.componentManager.isEnabled()) {
            this.componentManager.attachTo(this.n());
         }
      }
   }

   /**
    * Double-checked locking. The volatile field ensures other threads see the fully built
    * component.
    */
   public final ActivityComponent getActivityComponent() {
      if (this.component == null) {
         synchronized (this.componentLock) {
            if (this.component == null) {
               this.component = this.createComponent();
            }
         }
      }

      return this.component;
   }

   protected ActivityComponent createComponent() {
      return new ActivityComponent(this);
   }

   protected void inject() {
      // The flag stops a second callback from injecting twice.
      if (!this.injected) {
         this.injected = true;
         LanguageActivityComponent injector = (LanguageActivityComponent)this.generatedComponent();
         LanguageActivity container = (LanguageActivity) UnsafeCasts.unsafeCast((Object)this);
         injector.inject((LanguageActivity)container);
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getActivityComponent().generatedComponent();
   }

   @Override
   public l1_2.b_2 m() {
      return ViewModelFactories.createActivityFactory(this, super.m());
   }

   LanguageBaseActivity() {
      this.setupInjection();
   }

    @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectIfNeeded();
   }

    @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.componentManager != null) {
         this.componentManager.detach();
      }

   }
}
