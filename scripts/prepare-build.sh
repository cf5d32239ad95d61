#!/usr/bin/env bash
# Prepares the Maven build (run by the pom in generate-sources):
#  - unpacks each library AAR: its classes into target/aar-classes.jar (the pom's aar-classes profile puts
#    it on the class path), its res/ for aapt;
#  - copies the sources that are built (src/main/java and stubs/, less README's "out of the build" list)
#    into target/build-src;
#  - runs Debian's aapt: R for the app and each library package, R2 as a copy of R, the resource
#    package (.ap_) and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/test-classes/com/android/tools

# Library AARs
res_args=() ; packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir.tmp"
    for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/aar-classes; fi
    done
    mv "$dir.tmp" "$dir"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx copies (brought by Firebase) repeat the support library's attributes in another format
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$pkg" != androidx.* ]]; then
    res_args+=(-S "$dir/res"); packages+=("$pkg")
  fi
done

[ -f $T/aar-classes.jar ] || (cd $T/aar-classes && jar cf ../aar-classes.jar .)

# Sources: everything but README's list of files out of the build
SRC=$T/build-src
rm -rf $SRC && mkdir -p $SRC
cp -r src/main/java/. $SRC/
[ -d stubs ] && find stubs -name '*.java' -o -name '*.kt' | while read -r f; do
  mkdir -p "$SRC/$(dirname "${f#stubs/}")" && cp "$f" "$SRC/${f#stubs/}"; done
sed -n '/^## Files out of the build/,/^## /p' README.md | sed -n 's/^- `\([^`]*\)`.*/\1/p' | while read -r f; do
  rm -f "$SRC/${f#src/main/java/}"; done

# Resources
GEN=$T/generated-r
rm -rf $GEN && mkdir -p $GEN
extra=$(IFS=:; echo "${packages[*]}" | tr : "\n" | grep -vx com.android.databinding.library | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I $FRAMEWORK -J $GEN --extra-packages "$extra" -F $T/resources.ap_
cp -r $GEN/. $SRC/
sed 's/public final class R {/public final class R2 {/' $SRC/com/rendalio/powerview/R.java > $SRC/com/rendalio/powerview/R2.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.rendalio.powerview
PROPS
