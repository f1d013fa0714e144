/*
 * Verifies that optional components appear only when their prerequisite bean or property is
 * present. These are the edit controllers, the parameter reader, the legal-storage aspect, the
 * operation-log writer and the mock token parts. Contexts come from ManageContexts, so every com.
 * auto-configuration is loaded with the embedded database. Storage prerequisites are supplied as
 * Mockito mocks.
 */
package com.bellavia;

import com.cytetor.common.IParamReader;
import com.cytetor.constraint.IOperationRecordWritter;
import com.cytetor.processor.HelpMockTokenPostProcessor;
import com.cytetor.storage.HelpMockTokenStorage;
import com.cytetor.storage.ILegalStorage;
import com.cytetor.storage.editable.IEditableDeptStorage;
import com.cytetor.storage.editable.IEditableDicStorage;
import com.cytetor.storage.editable.IEditableLegalStorage;
import com.cytetor.storage.editable.IEditableOrgStorage;
import com.cytetor.storage.editable.IEditableRoleStorage;
import com.cytetor.storage.editable.IEditableTreeDicStorage;
import com.cytetor.storage.editable.IEditableUserAffiliationStorage;
import com.cytetor.storage.editable.IEditableUserStorage;
import com.cytetor.autoconfig.HelpDataSourceAutoConfiguration;
import com.cytetor.web.aop.HelpLegalableStorageAutoSwitchAspect;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

class HelpConditionalComponentsTest {
    /**
     * These are the bean names of every conditional controller; each check filters this list by
     * what the context contains, in this order.
     */
    private static final List<String> CONTROLLERS = Arrays.asList("editDeptController", "editDicController",
            "editOrgController", "editRoleController", "editTreeDicController", "editUserController",
            "editPasswordController", "editUserDeptController", "legalController", "editLegalController",
            "pOperationLogController");

    @Test
    void eachControllerAppearsExactlyWithItsStorage() {
        Map<Class<?>, List<String>> expected = new LinkedHashMap<>();
        expected.put(IEditableDeptStorage.class, Arrays.asList("editDeptController"));
        expected.put(IEditableDicStorage.class, Arrays.asList("editDicController"));
        expected.put(IEditableOrgStorage.class, Arrays.asList("editOrgController"));
        expected.put(IEditableRoleStorage.class, Arrays.asList("editRoleController"));
        expected.put(IEditableTreeDicStorage.class, Arrays.asList("editTreeDicController"));
        // One storage type switches on two controllers, listed in the same order as in
        // CONTROLLERS, because containsExactlyElementsOf also checks order.
        expected.put(IEditableUserStorage.class, Arrays.asList("editUserController", "editPasswordController"));
        expected.put(IEditableUserAffiliationStorage.class, Arrays.asList("editUserDeptController"));
        expected.put(ILegalStorage.class, Arrays.asList("legalController"));
        expected.put(IEditableLegalStorage.class, Arrays.asList("editLegalController"));
        expected.put(IOperationRecordWritter.class, Arrays.asList("pOperationLogController"));
        // This is the baseline: with no storage bean at all, none of the controllers may exist.
        ManageContexts.runner().run(context ->
                assertThat(CONTROLLERS).noneMatch(context::containsBean));
        // Each storage type gets a fresh context holding only its mock, registered under the
        // interface's name. The controllers present must then be exactly that type's list, so no
        // storage may switch on another's controller. The cast to Class<Object> lets the mock's
        // Class fit withBean's generic signature.
        expected.forEach((storage, controllers) -> ManageContexts.runner()
                .withBean(storage.getName(), (Class<Object>) storage, () -> Mockito.mock(storage))
                .run(context -> assertThat(CONTROLLERS).filteredOn(context::containsBean).containsExactlyElementsOf(controllers)));
    }

    @Test
    void paramReaderAppearsWithADataSource() {
        // Loads only these two auto-configurations, so the result depends on nothing else in
        // spring.factories.
        ApplicationContextRunner runner = new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(
                HelpDataSourceAutoConfiguration.class, DefaultParamReaderAutoConfiguration.class));
        // Without Boot's DataSource auto-configuration, no IParamReader may be created.
        runner.run(context -> assertThat(context).doesNotHaveBean(IParamReader.class));
        // Adding it, with a unique embedded database name so that separate contexts do not share
        // data, must give exactly one reader.
        runner.withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class))
                .withPropertyValues("spring.datasource.generate-unique-name=true")
                .run(context -> assertThat(context).hasSingleBean(IParamReader.class));
    }

    @Test
    void legalAspectOperationLogWriterAndMockComponentsNeedTheirSettings() {
        // A legal storage alone is not enough: without their properties, the aspect, the writer
        // and the mock storage must all stay absent.
        ManageContexts.runner()
                .withBean(ILegalStorage.class, () -> Mockito.mock(ILegalStorage.class))
                .run(context -> {
                    assertThat(context).doesNotHaveBean(HelpLegalableStorageAutoSwitchAspect.class);
                    assertThat(context).doesNotHaveBean(IOperationRecordWritter.class);
                    assertThat(context).doesNotHaveBean(HelpMockTokenStorage.class);
                });
        // With the three properties set, each component must appear exactly once, along with the
        // mock token post-processor.
        ManageContexts.runner()
                .withBean(ILegalStorage.class, () -> Mockito.mock(ILegalStorage.class))
                .withPropertyValues("help.manage.multi-legal-enable=true", "help.manage.operation-log-storage=db",
                        "help.manage.mock-enable=true")
                .run(context -> {
                    assertThat(context).hasSingleBean(HelpLegalableStorageAutoSwitchAspect.class);
                    assertThat(context).hasSingleBean(IOperationRecordWritter.class);
                    assertThat(context).hasSingleBean(HelpMockTokenStorage.class);
                    assertThat(context).hasSingleBean(HelpMockTokenPostProcessor.class);
                });
    }
}
