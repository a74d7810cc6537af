-- MariaDB database `movies`: schema and seed rows (loaded by bin/start).
-- Integer columns are INT and money DOUBLE, as the Java code casts to Integer and Double.

DROP TABLE IF EXISTS movies, users, logins, control, shopping_cart, cart_items,
  items, sales, movie_images, user_rentals, customer, customer_address;

CREATE TABLE movies (
  movie_id          INT NOT NULL PRIMARY KEY,
  movie_name        VARCHAR(100),
  release_date      DATE,
  movie_desc        TEXT,
  special_promotion INT,
  update_date       DATE,
  category          VARCHAR(40)
);

CREATE TABLE users (
  user_id        INT NOT NULL PRIMARY KEY,
  login_name     VARCHAR(40),
  first_name     VARCHAR(40),
  last_name      VARCHAR(40),
  address1       VARCHAR(80),
  address2       VARCHAR(80),
  city           VARCHAR(40),
  state_province VARCHAR(40),
  postal_code    VARCHAR(20),
  country        VARCHAR(40),
  email          VARCHAR(80)
);

-- password holds plain text until examples.jce.EncryptPasswords stores Blowfish ciphertext there
-- as a String of chars 0-255. It keeps the server's utf8mb4: with Connector/J 5.1's default
-- connection (UTF-8) such a String comes back unchanged; a latin1 column rejects chars 0x80-0x9F.
-- (latin1 is right only if the connection sets characterEncoding=ISO-8859-1.)
CREATE TABLE logins (
  user_id    INT NOT NULL PRIMARY KEY,
  login_name VARCHAR(40),
  password   VARCHAR(64)
);

CREATE TABLE control (
  key1    VARCHAR(40) NOT NULL PRIMARY KEY,
  counter INT
);

CREATE TABLE shopping_cart (
  cart_id     INT NOT NULL PRIMARY KEY,
  user_id     INT,
  create_date DATE,
  update_date DATE,
  status      CHAR(1)
);

CREATE TABLE cart_items (
  cart_id    INT NOT NULL,
  movie_id   INT NOT NULL,
  date_added DATE,
  PRIMARY KEY (cart_id, movie_id)
);

CREATE TABLE items (
  movie_id INT NOT NULL PRIMARY KEY,
  cost     DOUBLE
);

-- sale_id is a surrogate key: the same order_number may be stored more than once
-- (movies.control.OrderProcessing stores its test order twice).
CREATE TABLE sales (
  sale_id      INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  order_number INT,
  movie_id     INT,
  quantity     INT,
  user_id      INT
);

CREATE TABLE movie_images (
  movie_id    INT NOT NULL,
  movie_image LONGBLOB,
  image_type  VARCHAR(40),
  KEY (movie_id)
);

CREATE TABLE user_rentals (
  user_id     INT NOT NULL,
  movie_id    INT NOT NULL,
  rental_date DATE
);

CREATE TABLE customer (
  customer_id INT NOT NULL PRIMARY KEY,
  first_name  VARCHAR(40),
  last_name   VARCHAR(40),
  phone       VARCHAR(20)
);

CREATE TABLE customer_address (
  address_id     INT NOT NULL PRIMARY KEY,
  customer_id    INT,
  address1       VARCHAR(80),
  city           VARCHAR(40),
  state_province VARCHAR(40),
  postal_code    VARCHAR(20)
);

INSERT INTO movies VALUES
  (1,   'The Maltese Falcon', '1941-10-18', 'A detective and a jewelled bird.',         0, '2002-01-10', 'mystery'),
  (2,   'Casablanca',         '1942-11-26', 'Old flames meet in wartime Morocco.',      1, '2002-01-10', 'drama'),
  (201, 'Citizen Kane',       '1941-05-01', 'The life of a newspaper magnate.',         0, '2002-01-10', 'drama'),
  (301, 'The Third Man',      '1949-09-02', 'A writer looks for a friend in Vienna.',   0, '2002-01-10', 'mystery'),
  (401, 'Vertigo',            '1958-05-09', 'A detective with a fear of heights.',      1, '2002-01-10', 'thriller'),
  (801, 'Rear Window',        '1954-08-01', 'A photographer watches his neighbours.',   0, '2002-01-10', 'thriller'),
  (903, 'North by Northwest', '1959-07-17', 'An advertising man taken for a spy.',      1, '2002-01-10', 'thriller');

INSERT INTO users VALUES
  (0,   'guest',    'Guest', 'Account', '1 Main St',    NULL,      'Memphis',  'TN', '38101', 'USA', 'guest@movies.com'),
  (1,   'jdoe',     'Jane',  'Doe',     '12 Oak Ave',   'Apt 4',   'New York', 'NY', '10001', 'USA', 'jdoe@movies.com'),
  (2,   'testuser', 'Terry', 'Tester',  '5 Test Rd',    NULL,      'Austin',   'TX', '73301', 'USA', 'testuser@movies.com'),
  (3,   'asmith',   'Alice', 'Smith',   '77 Elm St',    NULL,      'Nashville','TN', '37201', 'USA', 'asmith@movies.com'),
  (401, 'bsmith',   'Bob',   'Smith',   '401 Pine St',  'Suite 2', 'Denver',   'CO', '80201', 'USA', 'bsmith@movies.com');

INSERT INTO logins VALUES
  (0,   'guest',    'guest'),
  (1,   'jdoe',     'jdoepass'),
  (2,   'testuser', 'testpass'),
  (3,   'asmith',   'smithpass'),
  (401, 'bsmith',   'bobpass');

INSERT INTO control VALUES ('user_id', 5000), ('cart_id', 100);

INSERT INTO shopping_cart VALUES
  (1, 0, '2003-01-02', '2003-01-02', 'O'),
  (2, 1, '2003-01-05', '2003-01-05', 'O');

INSERT INTO cart_items VALUES (1, 1, '2003-01-02'), (2, 2, '2003-01-05');

INSERT INTO items VALUES
  (1, 9.99), (2, 12.50), (201, 14.99), (301, 7.50), (401, 11.00), (801, 8.99), (903, 13.25);

INSERT INTO sales (order_number, movie_id, quantity, user_id) VALUES
  (8667, 903, 2, 401),
  (8668, 801, 1, 2);

INSERT INTO user_rentals VALUES
  (2,   1,   '2001-03-04'),
  (2,   801, '2002-06-01'),
  (3,   2,   '2001-07-15'),
  (3,   903, '2003-01-20'),
  (401, 201, '1999-05-05');

INSERT INTO customer VALUES
  (1, 'Carl', 'Jones', '901-555-0101'),
  (2, 'Dana', 'Smith', '615-555-0102');

INSERT INTO customer_address VALUES
  (1, 1, '10 River Rd', 'Memphis',   'TN', '38103'),
  (2, 2, '20 Hill St',  'Nashville', 'TN', '37203');
