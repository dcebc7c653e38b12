#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar (its classes join target/classes, which is on
# every class path), links the app's resources with the AARs' resources (Debian's aapt 1, against
# Debian's framework-res.apk), writes R for the app and for every library package, the resources
# apk, and the test_config.properties through which Robolectric's binary resource mode loads them.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
python3 - "$target" <<'PY'
import glob, io, os, re, sys, zipfile
target = sys.argv[1]
for aar in sorted(glob.glob(f"{target}/aar/*.aar")):
    name = os.path.basename(aar)[:-4]
    only_classes = name.endswith(".classes")
    folder = f"{target}/aar/{name[:-8] if only_classes else name}"
    with zipfile.ZipFile(aar) as z:
        if not only_classes:
            z.extractall(folder)
            # aapt 1 reads an id declared as <item type="id">, not in the newer <id> form
            for values in glob.glob(f"{folder}/res/values*/*.xml"):
                text = open(values, encoding="utf-8").read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    open(values, "w", encoding="utf-8").write(fixed)
        if "classes.jar" in z.namelist():
            with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as classes:
                classes.extractall(f"{target}/classes")
PY
framework=/usr/share/android-framework-res/framework-res.apk
res_dirs=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] || continue
  res_dirs+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r" "$base/src/main/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" -A "$base/src/main/assets" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.pelvivio.islettale
PROPS
