#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path and links the resources with aapt.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # zip dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$OLDPWD/$1"); fi
}

res_dirs=() ; pkgs=()
for scope in main test; do
  for aar in "$T"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$T/aar-files/main/$name.aar" ] && continue
    dir="$T/aar/$name"
    unpack "$aar" "$dir"
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    [ -f "$dir/classes.jar" ] && unpack "$dir/classes.jar" "$out"
    for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unpack "$j" "$out"; done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 does not take some aapt2-only forms
      find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#"@id/#"@+id/#g'
      res_dirs+=(-S "$dir/res")
    fi
    if [ "$scope" = main ] && [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
      p=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
rm -f "$T"/classes/META-INF/*.kotlin_module.bak 2>/dev/null || true

extra="com.ixsanix.client:com.lanreria.core:com.bigkoo.pickerview:com.zhy.view.flowlayout"
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
mkdir -p src/main/res
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  --min-sdk-version 21 --target-sdk-version 29 \
  -F "$T/app.ap_"
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*\*.*?\*/##gs'

mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
