#!/usr/bin/env bash
# Build step (generate-sources): links src/main/res with the AAR libraries' resources through
# Debian's aapt into R classes and the resource apk that Robolectric reads, and unpacks the AARs'
# classes onto the class path (Maven puts no AAR there itself).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/aapt"

unpack_classes() { # $1 = unpacked AAR, $2 = class folder
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
}

res=() pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  d="$T/aar-x/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_"

find "$T/classes/com/scwang" -name '*.class' -exec python3 scripts/androidx-names.py {} +

# aapt's R classes first, then the app's own R$mipmap, R$plurals and R$raw tables on top of them.
javac -nowarn -d "$T/classes" $(find "$T/generated-sources/aapt" -name R.java)
javac -nowarn -d "$T/classes" $(find src/main/java -name 'R$*.java')
