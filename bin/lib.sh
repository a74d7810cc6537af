# Shared by bin/start, bin/test and the bin/start.d scripts (sourced; the ones the README runs by hand
# source it themselves). ROOT and RUN keep the values the caller set.
ROOT=${ROOT:-$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)}
RUN=${RUN:-$ROOT/run}

wait_port() { # port name
  for _ in $(seq 1 60); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; then echo "$2 answers on port $1"; return 0; fi
    sleep 1
  done
  echo "$2 did not open port $1 (see $RUN)" >&2
  exit 1
}

stop_pid() { # name: stops the server whose pid is in $RUN/name.pid, waits for its end
  if [ -f "$RUN/$1.pid" ] && kill -0 "$(cat "$RUN/$1.pid")" 2>/dev/null; then
    kill "$(cat "$RUN/$1.pid")"
    while kill -0 "$(cat "$RUN/$1.pid")" 2>/dev/null; do sleep 0.2; done
  fi
  rm -f "$RUN/$1.pid"
}
