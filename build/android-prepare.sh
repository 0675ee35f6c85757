#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Android's Gradle plugin is not used here, so this does its two jobs:
# 1. puts the classes of each AAR (target/aar-files, copied there by maven-dependency-plugin) on the class path,
#    by unpacking them into target/classes, and keeps each AAR's res/ and manifest in target/aar/NAME;
# 2. runs Debian's aapt over src/main/res and the AARs' res/ to make R (the app's and each library's, one id
#    space) and the binary resources, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

for f in "$t"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="$t/aar/$name"
  [ -f "$d/.unpacked-kotlin-module" ] && [ "$d/.unpacked-kotlin-module" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*.jar' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$t/classes" >/dev/null
  done
  touch "$d/.unpacked-kotlin-module"
done

res_args=()
packages=()
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res") || app_res=()
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.melsanex
PROPS
