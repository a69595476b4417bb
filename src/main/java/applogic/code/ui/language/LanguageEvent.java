/*
 * Defines the events the language screen can emit as a sealed hierarchy of five nested types.
 * ChangeAppLanguage holds a code, while ChangeButtonText and ChangeToolbarText each hold a text;
 * all three compare by value. CloseEvent and RestartEvent carry no data and expose a single
 * INSTANCE, so default identity equality is enough. Code receiving a LanguageEvent can branch on
 * its runtime type, knowing the permitted list is complete.
 */
package applogic.code.ui.language;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closed set of events. The only constructor is private, so subclasses must be nested here.
 */
public abstract sealed class LanguageEvent permits LanguageEvent.ChangeAppLanguage, LanguageEvent.ChangeButtonText,
        LanguageEvent.ChangeToolbarText, LanguageEvent.CloseEvent, LanguageEvent.RestartEvent {


    private LanguageEvent() {
    }

   public  static final class ChangeAppLanguage extends LanguageEvent {
      private final String code;

        public final String getCode() {
            return this.code;
        }

      public ChangeAppLanguage(String code) {
         super();
         // Null is rejected here, which lets hashCode call code.hashCode() without a null check.
         Intrinsics.checkParameterIsNotNull(code, "code");
         this.code = code;
      }

      /**
       * The same reference is equal at once. Otherwise the other object must be a
       * ChangeAppLanguage with an equal code. For example, new ChangeAppLanguage("en") equals
       * another new ChangeAppLanguage("en") but not a ChangeButtonText("en").
       */
      public boolean equals(Object other) {
         if (this != other) {
             if (other instanceof ChangeAppLanguage) {
               ChangeAppLanguage otherEvent = (ChangeAppLanguage) other;
               if (Intrinsics.areEqual(this.code, otherEvent.code)) {
                  return true;
               }
            }
            return false;
         } else {
            return true;
         }
      }

      public int hashCode() {
         return this.code.hashCode();
      }

      public String toString() {
         return "ChangeAppLanguage(code=" + this.code + ")";
      }
   }



    public static final class ChangeButtonText extends LanguageEvent {
        private final String text;

        public final String getText() {
            return this.text;
        }

        public ChangeButtonText(String text) {
            super();
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.text = text;
        }

      /**
       * Matches only another ChangeButtonText with the same text. A ChangeToolbarText with the
       * same text is not equal, because the type check fails first.
       */
      public boolean equals(Object other) {
         if (this != other) {
             if (other instanceof ChangeButtonText) {
                 ChangeButtonText otherEvent = (ChangeButtonText) other;
               if (Intrinsics.areEqual(this.text, otherEvent.text)) {
                  return true;
               }
            }
            return false;
         } else {
            return true;
         }
      }

      public int hashCode() {
         return this.text.hashCode();
      }

      public String toString() {
         return "ChangeButtonText(text=" + this.text + ")";
      }
   }

    public static final class ChangeToolbarText extends LanguageEvent {
        private final String text;

        public final String getText() {
            return this.text;
        }

        public ChangeToolbarText(String text) {
            super();
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.text = text;
        }

      public boolean equals(Object other) {
         if (this != other) {
             if (other instanceof ChangeToolbarText) {
                 ChangeToolbarText otherEvent = (ChangeToolbarText) other;
               if (Intrinsics.areEqual(this.text, otherEvent.text)) {
                  return true;
               }
            }
            return false;
         } else {
            return true;
         }
      }

      public int hashCode() {
         return this.text.hashCode();
      }

      public String toString() {
         return "ChangeToolbarText(text=" + this.text + ")";
      }
    }

    public static final class CloseEvent extends LanguageEvent {
        /**
         * The private constructor leaves this as the only instance, so events can be compared with
         * ==.
         */
        public static final CloseEvent INSTANCE = new CloseEvent();

        private CloseEvent() {
            super();
        }
    }

    public static final class RestartEvent extends LanguageEvent {
        /**
         * Sole instance, as with CloseEvent.
         */
        public static final RestartEvent INSTANCE = new RestartEvent();

        private RestartEvent() {
            super();
        }
    }
}
