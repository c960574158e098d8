#!/bin/bash
# Run by Maven before compiling: unpacks the AARs in target/aar (Robolectric's androidx.test ones to
# the test classes), makes R and the resource apk with Debian's aapt, and points Robolectric there.
set -e
cd target
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo $aar -d $dir
  case $aar in aar/monitor-* | aar/espresso-*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo $dir/classes.jar -d $out
  [ -d $dir/res ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  -F resources.ap_ --custom-package com.galbemex.uniplugin_launcher --extra-packages ${packages#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
  "$(dirname "$PWD")"/src/main/AndroidManifest.xml > test-classes/com/android/tools/test_config.properties
