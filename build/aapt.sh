#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#  1. extracts each AAR that maven-dependency-plugin copied to target/aar-files (and
#     target/aar-test-files) into its own folder target/aar/<groupId>.<artifactId>-<version>/
#     (maven-dependency-plugin cannot unpack .aar itself: "No such archiver: 'aar'")
#  2. runs aapt over the app's res/ plus every AAR's res/, giving
#       target/resources.ap_          binary resources + compiled manifest, read by Robolectric
#       target/generated-sources/r/   R.java for the app package and every --extra-packages
# Usage: build/aapt.sh <basedir> <build directory> <framework-res.apk> <jar tool>
set -euo pipefail
base=$1; target=$2; framework=$3; jartool=$4
gen="$target/generated-sources/r"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # <folder of .aar files> <destination>
  rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && "$jartool" xf "$f")
  done
}
extract "$target/aar-files" "$target/aar"
extract "$target/aar-test-files" "$target/aar-test"

# -S order = precedence (first wins): the app's own res/ first, then the libraries.
args=(-S "$base/src/main/res")
# R classes wanted besides the manifest package: the app imports com.facebook.R and com.appnext.R.
pkgs=(com.facebook com.appnext)
for d in "$target"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # a library with a non-empty R.txt refers to <its manifest package>.R at run time
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${args[@]}" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"
