#!/usr/bin/env bash
# Makes R (app.valtedex.android and each AAR package with resources) and the resource package
# that Robolectric reads, with Debian's aapt against the framework's framework-res.apk.
# It first unpacks each AAR in target/aars: its classes.jar goes on the class path (target/classes for
# javac and the tests, target/aar-classes for kotlinc, target/test-classes for the test-only
# androidx.test monitor), its res/ to aapt.
# Usage: aapt.sh PROJECT_DIR TARGET_DIR
set -euo pipefail
base=$1; target=$2
for file in "$target"/aars/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] || unzip -q -o "$file" -d "$dir"
  case "$(basename "$dir")" in monitor) outputs=("$target/test-classes");; *) outputs=("$target/classes" "$target/aar-classes");; esac
  for classes in "${outputs[@]}"; do
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  done
done
framework=/usr/share/android-framework-res/framework-res.apk
# aapt 10 has no navigation resource type: graphs go in as xml resources, and R gets a navigation
# class that names the same ids.
rm -rf "$target/res"; cp -r "$base/src/main/res" "$target/res"
if [ -d "$target/res/navigation" ]; then
  mkdir -p "$target/res/xml"; mv "$target/res/navigation"/*.xml "$target/res/xml/"; rmdir "$target/res/navigation"
  grep -rl '@navigation/' "$target/res" | xargs -r sed -i 's|@navigation/|@xml/|g'
fi
res_args=(-S "$target/res")
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] || continue
  case "$(basename "$aar")" in monitor*) continue;; esac
  python3 "$base/tools/normalize_res.py" "$aar/res"
  res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
# Assets: the app's and each AAR's (e.g. libphonenumber's metadata), merged as the Android build does; they go
# into the resource package too, where Robolectric (binary resources) reads them.
rm -rf "$target/assets"; mkdir -p "$target/assets"
for assets in "$base/src/main/assets" "$target"/aars/*/assets; do
  if [ -d "$assets" ]; then cp -r "$assets/." "$target/assets/"; fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -A "$target/assets" -J "$target/generated-sources/r" -F "$target/app.ap_"
python3 "$base/tools/add_lstar.py" ColorStateListItem -- $(find "$target/generated-sources/r" -name R.java)
r_java="$target/generated-sources/r/app/valtedex/android/R.java"
nav_class="    public static final class navigation {"
for graph in "$base"/src/main/res/navigation/*.xml; do
  [ -f "$graph" ] || continue
  name=$(basename "$graph" .xml)
  nav_class+=" public static final int $name = xml.$name;"
done
sed -i "0,/^public final class R {/s//public final class R {\n$nav_class }/" "$r_java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=app.valtedex.android
PROPS
