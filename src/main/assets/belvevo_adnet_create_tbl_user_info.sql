CREATE TABLE tbl_user_info (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  age INTEGER,
  gender INTEGER,
  timestamp TEXT
);
