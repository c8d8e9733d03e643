#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  - unpacks the Android libraries copied to target/aar (AARs and jars) and puts their classes in target/classes,
#  - runs aapt over the app's and the libraries' resources: R for every package the code imports R from,
#    and the resource APK Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
CLASSES=$T/classes
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$CLASSES" "$GEN"
# unzip exits 11 when an archive holds nothing to extract (e.g. support-v4's empty classes.jar)
extract() { local rc=0; unzip -qo "$@" 2>/dev/null || rc=$?; [ $rc -eq 0 ] || [ $rc -eq 11 ]; }

res_args=()
packages=(com.talvetro.baselibrary com.talvetro.model com.talvetro.viewmodel)
for lib in "$AAR"/*.aar "$AAR"/*.jar; do
  [ -e "$lib" ] || continue
  name=$(basename "$lib"); name=${name%.*}
  dir=$AAR/$name
  if [ ! -d "$dir" ] || [ "$lib" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    case "$lib" in
      *.aar) unzip -qo "$lib" -d "$dir"
             for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
               if [ -e "$jar" ]; then extract "$jar" -x 'META-INF/*' -d "$CLASSES"; fi
             done ;;
      *.jar) extract "$lib" -x 'META-INF/*' -d "$CLASSES" ;;
    esac
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
  --custom-package com.talvetro.avg_android \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
