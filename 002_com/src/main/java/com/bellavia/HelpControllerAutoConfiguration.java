/*
 * Registers the management web controllers, one per storage type. Each controller bean is created
 * only in a web application, only when no bean of the controller's own type exists, and only when
 * its matching storage bean is present. Leaving out a storage therefore drops its controller. The
 * class is processed after HelpManageConfigAutoConfiguration.
 */
package com.bellavia;

import com.cytetor.constraint.IOperationRecordWritter;
import com.cytetor.storage.ILegalStorage;
import com.cytetor.storage.editable.IEditableDeptStorage;
import com.cytetor.storage.editable.IEditableDicStorage;
import com.cytetor.storage.editable.IEditableLegalStorage;
import com.cytetor.storage.editable.IEditableOrgStorage;
import com.cytetor.storage.editable.IEditableRoleStorage;
import com.cytetor.storage.editable.IEditableTreeDicStorage;
import com.cytetor.storage.editable.IEditableUserAffiliationStorage;
import com.cytetor.storage.editable.IEditableUserStorage;
import com.bellavia.controller.EditDeptController;
import com.bellavia.controller.EditDicController;
import com.bellavia.controller.EditLegalController;
import com.bellavia.controller.EditOrgController;
import com.bellavia.controller.EditPasswordController;
import com.bellavia.controller.EditRoleController;
import com.bellavia.controller.EditTreeDicController;
import com.bellavia.controller.EditUserAffiliationController;
import com.bellavia.controller.EditUserController;
import com.bellavia.controller.LegalController;
import com.bellavia.controller.POperationLogController;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;

@ConditionalOnWebApplication
@AutoConfigureAfter(HelpManageConfigAutoConfiguration.class)
public class HelpControllerAutoConfiguration {
	/**
	 * ConditionalOnMissingBean without arguments checks the method's return type, here
	 * EditDeptController.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableDeptStorage.class)
	public EditDeptController editDeptController(){
		return new EditDeptController();
	}
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableDicStorage.class)
	public EditDicController editDicController(){
		return new EditDicController();
	}
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableOrgStorage.class)
	public EditOrgController editOrgController(){
		return new EditOrgController();
	}
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableRoleStorage.class)
	public EditRoleController editRoleController(){
		return new EditRoleController();
	}
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableTreeDicStorage.class)
	public EditTreeDicController editTreeDicController(){
		return new EditTreeDicController();
	}

	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableUserStorage.class)
	public EditUserController editUserController(){
		return new EditUserController();
	}
	/**
	 * Shares the user-storage condition with editUserController, so both controllers appear or are
	 * absent together.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableUserStorage.class)
	public EditPasswordController editPasswordController(){
		return new EditPasswordController();
	}
	/**
	 * The bean is named editUserDeptController after the method while its type is
	 * EditUserAffiliationController; the missing-bean check goes by that type.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableUserAffiliationStorage.class)
	public EditUserAffiliationController editUserDeptController(){
		return new EditUserAffiliationController();
	}
	/**
	 * Gated on ILegalStorage, whereas editLegalController below requires IEditableLegalStorage; a
	 * storage bean implementing only ILegalStorage yields just this controller.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(ILegalStorage.class)
	public LegalController legalController(){
		return new LegalController();
	}
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IEditableLegalStorage.class)
	public EditLegalController editLegalController(){
		return new EditLegalController();
	}


	/**
	 * Registered only when an IOperationRecordWritter bean exists.
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnBean(IOperationRecordWritter.class)
	public POperationLogController pOperationLogController(){
		return new POperationLogController();
	}

}
