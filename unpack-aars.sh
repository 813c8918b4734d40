#!/bin/sh
# Unpacks the classes.jar of each AAR in $1 into the class folder $2: Maven puts no AAR on a class path.
set -e
mkdir -p "$2"
for aar in "$1"/*.aar; do
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -p "$aar" classes.jar > "$1/classes.jar"
    unzip -qo "$1/classes.jar" -d "$2"
  fi
done
rm -f "$1/classes.jar"
