#!/usr/bin/env bash
# Compiles the app's resources with those of every unpacked AAR and writes R for each package.
# appcompat's and material's res use forms this aapt can't read: their classes are on the class path only.
set -euo pipefail
aars=target/aars; res=(-S src/main/res); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  case "$d" in */androidx.appcompat.*/|*/com.google.android.material.*/) continue;; esac
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d' -e 's/\(<style name="TextAppearance.Compat.Notification[^"]*"\)\(\/*>\)/\1 parent=""\2/' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ 2>&1 | grep -v 'no default translation' || true
test -f target/resources.ap_
