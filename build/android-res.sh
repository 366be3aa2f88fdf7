#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes on the class
# paths, and links the libraries' and the app's resources with aapt2 into R classes and a resource
# APK for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r" "$target/flat"
mkdir -p "$work" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" \
  "$target/flat" "$target/assets" "$target/test-classes/com/android/tools"

packages=()
flats=()
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-aar-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$scope" = test ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' > /dev/null
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
      flats+=("$target/flat/$name.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

aapt2 compile --dir "$base/src/main/res" -o "$target/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --extra-packages "$extra" --java "$target/generated-sources/r" -o "$target/resources.apk" \
  "${flats[@]}" -R "$target/flat/app.zip"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$target/assets
android_custom_package=com.quarivia.wallpaper
EOF
