#!/usr/bin/env bash
# Starts the backend stand-in of stubs/ and then the app's launcher screen under Robolectric (the
# app's host here), pointed at the stand-in, and prints what the screen shows.
set -e
cd "$(dirname "$0")"
port=${PORT:-8080}
python3 stubs/backend.py "$port" &
stub=$!
trap 'kill $stub' EXIT
sleep 1
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dbackend.url="http://127.0.0.1:$port/api/v1/" -Dsms.url="http://127.0.0.1:$port/sms/"
