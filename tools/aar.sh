#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes into target/classes, compiles their resources and the app's with
# aapt2, links them into target/app.apk and generates R.java for the app and every library package.
# Robolectric reads the linked apk through com/android/tools/test_config.properties.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=target
work=$target/aar-work
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_zips=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # framework-res.apk is API 29 and lacks android:lStar (API 31), which androidx.core declares in
    # ColorStateListItem; the styleable keeps its own lStar, and the R field is aliased to it below.
    find "$dir/res" -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    aapt2 compile --dir "$dir/res" -o "$work/$name-res.zip"
    res_zips+=(-R "$work/$name-res.zip")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done

aapt2 compile --dir src/main/res -o "$work/app-res.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  "${res_zips[@]}" -R "$work/app-res.zip" --extra-packages "$extra" --java "$gen" -o "$target/app.apk"

find "$gen" -name R.java -exec sed -i \
  's/^\( *public static \(final \)\?int ColorStateListItem_lStar=\([0-9]*\);\)$/\1\n    public static final int ColorStateListItem_android_lStar=\3;/' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$target/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.unseen.messenger
EOF
