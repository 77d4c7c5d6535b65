#!/bin/sh
# Android's part of the Maven build, run by maven-antrun-plugin:
#   main: unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
#         and has aapt make R (the app's, the app's library packages' and every AAR's) and the
#         resource APK that Robolectric reads;
#   test: puts the classes of the test AARs (target/test-aars) into target/test-classes.
set -e
cd "$(dirname "$0")"
t=target
case "$1" in
main)
  rm -rf $t/aar $t/generated-sources/r
  mkdir -p $t/aar $t/generated-sources/r $t/classes
  res=""
  packages="com.github.valvaro.core:com.github.valvaro.fragment"
  for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$packages" -F $t/resources.apk
  ;;
test)
  mkdir -p $t/test-classes
  for aar in $t/test-aars/*.aar; do
    dir=$t/aar/test-$(basename "$aar" .aar)
    unzip -qo "$aar" classes.jar -d "$dir"
    unzip -qo "$dir/classes.jar" -d $t/test-classes
  done
  ;;
esac
