#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied to $1,
# puts their classes on the compile and test class path (target/classes), and runs Debian's aapt once over the
# app's and the AARs' resources. aapt writes the R classes of the app (com.dalvitec.npc.www), of the library
# packages the code imports and of each AAR, and the resource package that Robolectric reads through
# com/android/tools/test_config.properties. No R is made in com.dalvitec.doutu.www: the sources hold its R$id.
set -euo pipefail
aars=$1; out=$2; base=$(cd "$(dirname "$0")/.." && pwd)
ex=$out/aar-exploded; gen=$out/generated-sources/r; cfg=$out/test-classes/com/android/tools
mkdir -p "$ex" "$gen" "$out/classes" "$out/test-aar" "$cfg"
res=(-S "$base/src/main/res"); pkgs=(android.support.v4 com.alvazo.npclib.www com.hotpost.www.jyxcodelibrary)
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar); d=$ex/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    case $n in
      *.monitor-*) cp "$d/classes.jar" "$out/test-aar/classes.jar" ;;   # androidx.test: tests only
      *) (cd "$out/classes" && jar xf "$d/classes.jar" && rm -rf META-INF) ;;
    esac
    touch "$d/.done"
  fi
  case $n in *.monitor-*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.dalvitec.npc.www \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
CFG
