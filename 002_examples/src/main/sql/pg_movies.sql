-- PostgreSQL database `movies` for user puser (examples.jdbc.JDBCExample1), loaded by bin/start as puser.

DROP TABLE IF EXISTS movies;

CREATE TABLE movies (
  movie_id     INT NOT NULL PRIMARY KEY,
  movie_name   VARCHAR(100),
  release_date DATE
);

INSERT INTO movies VALUES
  (1,   'The Maltese Falcon', '1941-10-18'),
  (2,   'Casablanca',         '1942-11-26'),
  (801, 'Rear Window',        '1954-08-01');
