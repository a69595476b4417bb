/*
 * Orders DocumentFiles newest first by comparing the second file's last-modified time against the
 * first's.
 */
package applogic.code.ui.backup;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class LastModifiedComparator implements Comparator<DocumentFile> {
   @Override
   public final int compare(DocumentFile first, DocumentFile second) {
      return Intrinsics.compare(second.lastModified(), first.lastModified());
   }

}
