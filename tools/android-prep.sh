#!/usr/bin/env bash
# Pre-compile step run by exec-maven-plugin in generate-sources.
# Input : target/aars/*.aar (copied by maven-dependency-plugin:copy-dependencies, includeTypes=aar)
# Output: AAR classes unzipped into target/classes (so javac/kotlinc/surefire see them),
#         target/generated-sources/r/**/R.java, target/resources.ap_ (binary resources for Robolectric),
#         target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=${1:?basedir}; T="$BASE/target"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
EXTRA_PKGS=${EXTRA_PKGS:-com.transsion.baseui:com.transsion.tvui}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES_ARGS=(-S "$BASE/src/main/res")
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aar-x/$n"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  # aapt v1 vs AAPT2-era AAR values: rewrite <id name=".."/> and drop format= on android: attrs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    # API-29 framework: res qualified -v31+ may reference @android:color/system_* etc. (no-op for the
    # baseline set; needed from material 1.6.0 on). Robolectric then uses the base values on SDK 35.
    rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v3[1-9]-*
    # aapt v1: a bare "30%" in <dimen> is rejected ("Fraction types not allowed") (material >= 1.6)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 rejects forward "@id/x" references that AAPT2 accepted: make them "@+id/x"
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    EXTRA_PKGS="$EXTRA_PKGS:$pkg"
  fi
done

rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class"

run_aapt() {
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FW" "$@"
}

# A hand-written top-level com.google.android.material.R$drawable (non-final ids 0x7f08xxxx) replaces the
# generated nested R.drawable (see below). Pin those ids with a generated public.xml so that they are the
# real ids in resources.ap_; names that no linked library defines get a plain grey placeholder drawable.
HW="$BASE/src/main/java/com/google/android/material/R\$drawable.java"
if [ -f "$HW" ]; then
  rm -rf "$T/pin-res" "$T/r-pass1"; mkdir -p "$T/pin-res/values" "$T/r-pass1"
  run_aapt "${RES_ARGS[@]}" -J "$T/r-pass1"          # pass 1: app R only, to learn the linked drawable names
  appr=$(find "$T/r-pass1" -name R.java | head -1)
  sed -n '/^    public static final class drawable {/,/^    }/p' "$appr" | sed -n 's/.* int \([A-Za-z0-9_]*\)=.*/\1/p' | sort -u > "$T/pin-linked.txt"
  grep -oE 'public static int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+' "$HW" | awk '{print $4, $NF}' | sed 's/= *//' > "$T/pin-hw.txt"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    awk 'NR==FNR{have[$1]=1;next} {if(!($1 in have)) printf "  <drawable name=\"%s\">#FF7A7A7A</drawable>\n",$1
         printf "  <public type=\"drawable\" name=\"%s\" id=\"%s\"/>\n",$1,$2}' "$T/pin-linked.txt" "$T/pin-hw.txt"
    echo '</resources>'; } > "$T/pin-res/values/public.xml"
  RES_ARGS=(-S "$T/pin-res" "${RES_ARGS[@]}")
fi

run_aapt "${RES_ARGS[@]}" --extra-packages "$EXTRA_PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# The project hand-writes a top-level class com.google.android.material.R$drawable (binary name == nested
# R.drawable). javac: "duplicate class". Keep the hand-written one: strip the nested class from the generated R.
if [ -f "$HW" ]; then
  sed -i '/^    public static final class drawable {/,/^    }/d' "$T/generated-sources/r/com/google/android/material/R.java"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=com.transsion.subroom
PROPS
