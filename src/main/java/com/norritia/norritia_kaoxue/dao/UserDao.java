/*
 * Data-access object for user entities, binding the shared BaseDao logic to the user table by
 * name.
 */
package com.norritia.norritia_kaoxue.dao;

import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.entity.table.TableUser;
import com.norritia.norritia_kaoxue.support.database.dao.BaseDao;

public class UserDao extends BaseDao<EntityUser>
{

	public UserDao()
	{
		super(TableUser.TABLE_NAME);
	}

}
