/*
 * Role codes for IMGroupMemberEntity.role, ranked owner, admin, plain member.
 */
@file:JvmName("IMGroupMemberEntityKt")

package com.im.sdk.db.model

const val OWNER = 1
const val ADMIN = 2
const val PEOPLE = 3
