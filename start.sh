#!/usr/bin/env bash
# Starts the program: builds it, runs the stand-in server on this machine, and shows the launcher
# screen under Robolectric (the Android host here). With LOGIN=user:password it also logs in and
# shows the home page. Each screen's texts are printed and a PNG written to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
java -cp target/test-classes server.StandInServer 18080 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dlogin="${LOGIN:-}"
