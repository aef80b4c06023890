#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths and runs
# Debian's aapt over the app's and the AARs' resources: R sources and the resources apk that
# Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/aapt" "$target/generated-sources/aapt"
resources=(-S src/main/res)
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aar/$scope"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=$(dirname "$aar")
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$classes"
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && resources+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${resources[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_"
