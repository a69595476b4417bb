package com.unseen.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import applogic.code.ui.SplashScreenActivity;
import applogic.code.ui.language.LanguageActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private static final String[] NAMES = {"English", "Spanish", "French", "Portuguese", "Indonesian", "Vietnamese"};
    private Application app;

    @Before
    public void setUp() {
        app = TestState.reset();
    }

    /** The language store works on background threads; waits until the screen shows the condition. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static LanguageActivity open() throws InterruptedException {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.languageList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    private static CardView card(LanguageActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.languageList)).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.languageCard);
    }

    private boolean selected(LanguageActivity screen, int position) {
        return card(screen, position).getCardBackgroundColor().getDefaultColor() == ContextCompat.getColor(app, R.color.secondaryBackground);
    }

    @Test
    public void listsTheSixLanguagesWithTheSavedOneSelected() throws InterruptedException {
        LanguageActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.languageList);
        for (int i = 0; i < NAMES.length; i++)
            assertEquals(NAMES[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.languageName)).getText().toString());
        assertTrue(selected(screen, 0));
        await(() -> "Close".contentEquals(((Button) screen.findViewById(R.id.button)).getText()));
        assertEquals("Choose App Language", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tappingALanguageSavesAndAppliesItAndClosingRestarts() throws InterruptedException {
        LanguageActivity screen = open();
        card(screen, 1).performClick();
        Button button = screen.findViewById(R.id.button);
        await(() -> "Cerrar".contentEquals(button.getText()));
        assertEquals("Elija el idioma de la aplicación", screen.getSupportActionBar().getTitle().toString());
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        await(() -> selected(screen, 1));

        button.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        LanguageActivity again = open();
        await(() -> selected(again, 1));
        await(() -> "Cerrar".contentEquals(((Button) again.findViewById(R.id.button)).getText()));
        again.getOnBackPressedDispatcher().onBackPressed();
        await(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
