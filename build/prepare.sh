#!/bin/bash
# Build step run by Maven at generate-sources (pom.xml, exec "prepare"):
# 1. copies src/main/java into target/build-src, less the sources listed in build/excluded-sources.txt
#    (first-commit sources that are not built; both kotlinc and javac compile target/build-src);
# 2. unpacks the AARs that maven-dependency-plugin copied to target/aars: classes onto target/classes;
# 3. runs Debian's aapt on src/main/res and the AARs' res: R classes and the resources apk Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/build-src && cp -r src/main/java $T/build-src
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | grep -v '^$' | sed 's#^src/main/java/##' \
  | (cd $T/build-src && xargs -r rm -f)

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/res
RES=() PKGS=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# SmartRefreshLayout's classes name the old support library: point them at AndroidX (build/Jetify.java)
OLD=$(grep -rl --include='*.class' 'android/support/' $T/classes/com/scwang || true)
[ -z "$OLD" ] || java build/Jetify.java $OLD
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/res/resources.ap_
# ButterKnife's R2 (the same ids as R, for annotations in library-style modules)
sed 's/^public final class R {/public final class R2 {/' $T/generated-sources/r/com/pt/leo/R.java > $T/generated-sources/r/com/pt/leo/R2.java
mkdir -p $T/classes/com/android/tools
echo "android_resource_apk=$(pwd)/$T/res/resources.ap_" > $T/classes/com/android/tools/test_config.properties
