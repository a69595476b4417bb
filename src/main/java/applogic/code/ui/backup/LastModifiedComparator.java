package applogic.code.ui.backup;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * Orders files newest first by comparing second against first. For example, if a was modified at 5
 * and b at 9, then b sorts before a.
 */
public final class LastModifiedComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return Intrinsics.compare(((DocumentFile) second).lastModified(), ((DocumentFile) first).lastModified());
   }

}
