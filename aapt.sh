#!/bin/bash
# Puts each AAR's classes on the class paths (test-only ones into test-classes) and runs aapt
# once over the app's res and the AARs' res: R classes into target/r, resources into resources.ap_.
set -e
cd target
res="-S ../src/main/res" pkgs=""
for aar in aar/main/*.aar aar/test/*.aar; do
  name=$(basename $aar .aar) out=classes
  case $aar in aar/test/*) [ -e aar/main/$name.aar ] && continue; out=test-classes;; esac
  mkdir -p aar/x/$name $out && unzip -qo $aar -d aar/x/$name
  unzip -qo aar/x/$name/classes.jar -d $out
  [ $out = classes ] && [ -d aar/x/$name/res ] && res="$res -S aar/x/$name/res"
  if [ $out = classes ] && [ -s aar/x/$name/R.txt ]; then
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' aar/x/$name/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
mkdir -p r
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ --extra-packages ${pkgs#:}
