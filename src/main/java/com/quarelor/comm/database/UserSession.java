/*
 * Maps User entities to and from rows of the User table, and answers lookups and tallies over it.
 * parse and getContentValues are the two halves of that mapping; the Session base class calls them
 * and supplies mDatabase and the getString/getInt column readers. Each lookup builds SQL from
 * getTableName(), binds its argument and turns rows into User objects through parse. Lookups
 * return null rather than an empty result when input is blank or nothing matches. Count methods
 * return 0 when no count can be read.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserSession extends Session<User> {
	public UserSession(SQLiteDatabase db) {
		super(db);
	}

	@Override
	protected String getTableName() {
		// Only the lookup methods use this name. The count queries and countNotCardList write
		// "User" into their SQL directly, so renaming the table means changing both places.
		return "User";
	}

	/**
	 * 根据用户头像路径查询
	 *
	 * @param faceFile
	 * @return
	 */
	public User queryByFaceFile(String faceFile) {
		// A blank argument would become the pattern "%%", which matches every row with a non-null
		// uphoto, so it returns null before querying.
		if (faceFile == null || "".equals(faceFile))
			return null;

		// LIKE with % on both sides gives a substring match: "a.jpg" matches "/img/a.jpg". Any %
		// or _ in faceFile also acts as a wildcard, and only the first matching row is returned.
		String sql = "select * from " + getTableName() + " where uphoto like ?";
		// rawQuery runs outside the try, so an exception it throws reaches the caller instead of
		// being logged as in queryByCard.
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + faceFile + "%"});
		try {
			if (cursor != null && cursor.getCount() > 0) {
				// parse reads whatever row the cursor is on, and a fresh cursor sits before the
				// first row, so it must be moved first.
				cursor.moveToFirst();
				User user = parse(cursor);
				return user;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	/**
	 * 根据用户的卡查询
	 *
	 * @param card
	 * @return
	 */
	public User queryByCard(String card) {
		if (card == null || "".equals(card))
			return null;

		String sql = "select * from " + getTableName() + " where ucard=?;";
		Cursor cursor = null;
		try {
			// The query is inside the try, so a database error here is logged and the method
			// returns null. Matching is exact; if several rows share the card, only the first is
			// parsed.
			cursor = mDatabase.rawQuery(sql, new String[]{card});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				User user = parse(cursor);
				return user;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	/**
	 * 根据用户类型（学生，家长，教职工）名单
	 *
	 * @return
	 */
	public List<User> queryByType(int ut) {
		// ut is bound as its decimal text, so ut=1 becomes the argument "1".
		String sql = "select * from " + getTableName() + " where ut=?";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(ut)});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				List<User> userList = new ArrayList<User>();
				// A new cursor starts before the first row, so moveToNext reaches every row,
				// beginning with the first, in a single loop.
				while (cursor.moveToNext()) {
					User user = parse(cursor);
					userList.add(user);
				}
				cursor.close();
				return userList;
			} else {
				cursor.close();
			}
		}
		// Reached when no rows match or the cursor is null. Callers get null, not an empty list,
		// and must check for it.
		return null;
	}

	/**
	 * 根据卡片did名单
	 *
	 * @return
	 */
	public List<User> queryByDid(String did) {
		// A null or empty did returns null without touching the database.
		if (did == null || did.isEmpty())
			return null;

		String sql = "select * from " + getTableName() + " where did=?;";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{did});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				List<User> userList = new ArrayList<User>();
				while (cursor.moveToNext()) {
					User user = parse(cursor);
					userList.add(user);
				}
				cursor.close();
				return userList;
			} else {
				cursor.close();
			}
		}
		return null;
	}
	/**
	 * 根据卡片gid名单
	 *
	 * @return
	 */
	private List<User> queryByGid(String gid) {
		if (gid == null || gid.isEmpty())
			return null;

		// Same shape as queryByDid, filtering on the gid column instead.
		String sql = "select * from " + getTableName() + " where gid=?;";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{gid});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				List<User> userList = new ArrayList<User>();
				while (cursor.moveToNext()) {
					User user = parse(cursor);
					userList.add(user);
				}
				cursor.close();
				return userList;
			} else {
				cursor.close();
			}
		}
		return null;
	}
	@Override
	protected User parse(Cursor cursor) {
		User user = new User();

		user.setUid(getString(cursor, "id"));
		user.setUt(getInt(cursor, "ut"));
		user.setUna(getString(cursor, "una"));
		user.setUvoice(getString(cursor, "uvoice"));
		user.setUphoto(getString(cursor, "uphoto"));
		user.setUcode(getString(cursor, "ucode"));
		user.setUgender(getString(cursor, "ugender"));
		user.setSid(getString(cursor, "sid"));
		user.setUcard(getString(cursor, "ucard"));
		user.setStype(getString(cursor, "stype"));
		user.setDid(getString(cursor, "did"));
		user.setGid(getString(cursor, "gid"));

		return user;
	}

	@Override
	protected ContentValues getContentValues(User user) {
		// Mirrors parse: uid is written to the id column, and every other field goes to the column
		// of the same name.
		ContentValues values = new ContentValues();

		values.put("id", user.getUid());
		values.put("ut", user.getUt());
		values.put("una", user.getUna());
		values.put("uvoice", user.getUvoice());
		values.put("uphoto", user.getUphoto());
		values.put("ucode", user.getUcode());
		values.put("ugender", user.getUgender());
		values.put("sid", user.getSid());
		values.put("ucard", user.getUcard());
		values.put("stype", user.getStype());
		values.put("did", user.getDid());
		values.put("gid", user.getGid());

		return values;
	}

	public long countStu() {
		// A COUNT query always yields exactly one row, holding 0 when nothing matches, so
		// getLong(0) reads the tally. SQLite accepts == as equality.
		String sql = "select COUNT(id) as count from User where ut == 1";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}
	public long countTea() {
		String sql = "select COUNT(id) as count from User where ut == 2";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}

	public long countFam() {
		String sql = "select COUNT(id) as count from User where ut == 3";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				// There is no getCount check here; the method relies on the single row that the
				// aggregate always returns.
				cursor.moveToFirst();
				c = cursor.getLong(0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}

	public long countStuCard() {
		// "ucard not null" is SQLite's postfix NOTNULL test. The second condition also drops cards
		// stored as the text 'null'. So with rows holding NULL, 'null' and '123', only '123' is
		// counted.
		String sql = "select COUNT(id) as count from User where ut == 1 and ucard not null and ucard != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}
	public long countTeaCard() {
		String sql = "select COUNT(id) as count from User where ut == 2 and ucard not null and  ucard != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return c;
	}

	public long countFamCard() {
		String sql = "select COUNT(id) as count from User where ut == 3 and ucard not null and ucard != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}

	public long countStuPhoto() {
		// Same double test on uphoto: SQL NULL and the literal text 'null' both count as having no
		// photo.
		String sql = "select COUNT(id) as count from User where ut == 1 and uphoto not null and uphoto != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}
	public long countTeaPhoto() {
		String sql = "select COUNT(id) as count from User where ut == 2 and uphoto not null and uphoto != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}
	public long countFamPhoto() {
		String sql = "select COUNT(id) as count from User where ut == 3 and uphoto not null and uphoto != 'null'";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		long c = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					c = cursor.getLong(0);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return c;
	}
	public List<User> countNotCardList() {
		// Only SQL NULL matches here. A row whose ucard is the text 'null' appears neither in this
		// list nor in the countXxxCard tallies.
		String sql = "select * from User where ucard is null";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					List<User> userList = new ArrayList<User>();
					while (cursor.moveToNext()) {
						User user = parse(cursor);
						userList.add(user);
					}
					cursor.close();
					return userList;
				} else {
					cursor.close();
				}
			}
		} catch (Throwable e) {
			// A failure inside parse lands here and the method returns null. Any rows already read
			// are discarded.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

}
